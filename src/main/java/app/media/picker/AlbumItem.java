/*
 * Holds one album's bucket id, name, cover path, thumbnail id, item count and duration; two albums
 * are equal when their names match.
 */
package app.media.picker;

public class AlbumItem {
    public int bucketId;
    public String name;
    public String path;
    public int thumbId;
    public int count;
    public int duration;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AlbumItem) {
            AlbumItem albumItem = (AlbumItem) obj;
            return this.name.equals(albumItem.name);
        }
        return false;
    }
}
