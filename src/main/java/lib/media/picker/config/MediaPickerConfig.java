/*
 * A plain data holder with no defaults or checks. Unset int fields stay 0 and unset enum and
 * String fields stay null until a caller fills them.
 */
package lib.media.picker.config;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

/**
 * The export settings the glitch picker reads from its intent.
 */
public class MediaPickerConfig {
    public int ratioMode;
    public int resolutionMode;
    public boolean tailAnimation;
    public String entrance;
    public VideoDisplayMode displayMode;
    public int frameRate;
    public int gop;
    public int bitrate;
    public VideoQuality videoQuality;
    public VideoCodecs videoCodec;
}
