package com.sky.movie.psix;

/**
 * The view ids that MainActivity and JoinerActivity look up, each an id of their layouts.
 */
public final class ViewIds {
    public static final int settingButton = R.id.settingButton;
    public static final int playVideoImage = R.id.playVideoImage;
    public static final int ccButton = R.id.ccButton;
    public static final int compressButton = R.id.compressButton;
    public static final int cropButton = R.id.cropButton;
    public static final int joinButton = R.id.joinButton;
    public static final int compressVideoButton = R.id.compressVideoButton;
    public static final int recyclerMyWork = R.id.recyclerMyWork;
    public static final int emptyView = R.id.emptyView;
    public static final int bannerContainer = R.id.bannerView;
    public static final int bannerView = R.id.bannerView;
    public static final int bannerView2 = R.id.bannerView2;
    public static final int topBar = R.id.topbar;
    public static final int video_view1 = R.id.video_view1;
    public static final int video_view2 = R.id.video_view2;
    public static final int video_seek_bar1 = R.id.video_seek_bar1;
    public static final int video_seek_bar2 = R.id.video_seek_bar2;
    public static final int tv_time1_1 = R.id.tv_time1_1;
    public static final int tv_time2_1 = R.id.tv_time2_1;
    public static final int tv_time1_2 = R.id.tv_time1_2;
    public static final int tv_time2_2 = R.id.tv_time2_2;
    public static final int tv_video_cutter_time1 = R.id.tv_video_cutter_time1;
    public static final int tv_video_cutter_time2 = R.id.tv_video_cutter_time2;
    public static final int ib_play1 = R.id.ib_play1;
    public static final int ib_play2 = R.id.ib_play2;
}
