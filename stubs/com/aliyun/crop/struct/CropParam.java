/* Stand-in for the Aliyun short-video SDK's crop settings: see README, "Stand-ins". */
package com.aliyun.crop.struct;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;

/** Times in ms. */
public class CropParam {
    public String inputPath;
    public String outputPath;
    public long startTime;
    public long endTime;
    public VideoQuality quality;
    public VideoDisplayMode scaleMode;

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setQuality(VideoQuality quality) {
        this.quality = quality;
    }

    public void setScaleMode(VideoDisplayMode scaleMode) {
        this.scaleMode = scaleMode;
    }
}
