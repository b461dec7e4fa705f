// Stand-in for the Umeng share media type: what UMSocialService.setShareMedia takes (an image or a share content).
package com.umeng.socialize.media;

public interface UMediaObject {
}
