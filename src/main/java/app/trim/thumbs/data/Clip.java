/*
 * Serializable record of a clip's file path and its start and end times.
 */
package app.trim.thumbs.data;

import java.io.Serializable;

public class Clip implements Serializable {
    public String path;
    public long startTime;
    public long endTime;
}
