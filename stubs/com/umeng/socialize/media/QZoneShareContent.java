// Stand-in for the Umeng QQ空间 share content.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
