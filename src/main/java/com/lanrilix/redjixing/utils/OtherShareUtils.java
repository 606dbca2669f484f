/*
 * Prepares share content and hands it to ShareTypeManager through the shared ResourcesManager for
 * three kinds of share: a web page, a Douyin video or image set, and a WeChat mini program. Each
 * public entry point first calls init, which resets the singleton's per-share state, truncates
 * title and text and normalizes media URLs, and then picks a path. A web share with a Scene first
 * fetches a MobID through MobLink and appends it to the link. Douyin shares may first download
 * media to a temp folder one file at a time, collecting local paths in filePaths before sharing.
 * Because all state lives in one instance, a new share started before a pending download finishes
 * overwrites the fields that download reads.
 */
package com.lanrilix.redjixing.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.douyin.Douyin;
import cn.sharesdk.framework.Platform;

import com.basic.modular.Common;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.PathFileManager;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.util.decode.Drawable2FileUtils;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.utils.share.ResourcesManager;
import com.lanrilix.redjixing.utils.share.ShareTypeManager;
import com.mob.MobSDK;
import com.mob.moblink.ActionListener;
import com.mob.moblink.MobLink;
import com.mob.moblink.Scene;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.utils.HttpLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class OtherShareUtils {

    private static OtherShareUtils instance = null;
    private Context mContext;
    private Scene scene;
    private Platform platform;
    /**
     * imgArray holds the normalized image URLs; filePaths collects what Douyin actually shares,
     * either downloaded local paths or the original URLs.
     */
    private List<String> imgArray, filePaths;
    private String imgUrl, videoUrl;
    private String title, text, shareUrl, wxPath;

    /**
     * Position in imgArray of the image being downloaded; init resets it to 0.
     */
    private int index = 0;
    /**
     * needDownload chooses between downloading Douyin media first and passing URLs directly;
     * needJudgePrefix turns on host prefixing of relative paths; isLocalRes marks imgUrl as a file
     * path rather than a URL.
     */
    private boolean needDownload = true, needJudgePrefix = true, isLocalRes = false;

    private String[] barShareTitles = {
            "你想要的我都有，哪怕是一起喝翻一条街",
            "我们的啤酒和你前任的心一样冷酷",
            "这里的Mojito足以安抚你不算贪婪的灵魂",
            "你的酒窝没有酒我在这里醉成狗",
            "Ta就在这里！要怎样...你说了算！"};

    private OtherShareUtils() {
    }

    public static OtherShareUtils getInstance() {
        // Reports policy consent to MobSDK on every call, before the instance is returned.
        MobSDK.submitPolicyGrantResult(true, null);
        if (instance == null) {
            synchronized (OtherShareUtils.class) {
                if (instance == null) {
                    instance = new OtherShareUtils();
                }
            }
        }
        return instance;
    }

    // 初始化
    public void initNormal(Context context, Platform platform, Scene scene, String title, String text, List<String> imgArray, String videoUrl, String url, boolean isLocalRes, boolean needJudgePrefix) {
        // needDownload is forced to true here, but only the Douyin path reads it. With no Scene
        // the page is shared at once; with one, the share waits for the MobID callback.
        init(context, platform, null, scene, title, text, imgArray, videoUrl, url, isLocalRes, true, needJudgePrefix);
        if (scene == null) {
            showShare();
        } else {
            getMobId();
        }

    }

    public void initDouYin(Context context, Platform platform, String title, String text, List<String> imgUrl, String videoUrl, String webUrl, boolean needDownload, boolean needJudgePrefix) {
        // Douyin never gets a Scene or a local-resource flag, so it goes straight to downloading
        // or direct sharing.
        init(context, platform, null, null, title, text, imgUrl, videoUrl, webUrl, false, needDownload, needJudgePrefix);
        judgeDouYinShare();
    }

    public void initWxMini(Context context, Platform platform, String wxPath, String title, String text, List<String> imgUrl, String videoUrl, String webUrl, boolean isLocalRes, boolean needJudgePrefix) {
        // Mini program shares keep wxPath and skip the MobID step, going straight to
        // showWxMiniShare.
        init(context, platform, wxPath, null, title, text, imgUrl, videoUrl, webUrl, isLocalRes, true, needJudgePrefix);
        showWxMiniShare();
    }

    // 初始化 getMobId 非普通分享参数
    public void init(Context context, Platform platform, String wxPath, Scene scene, String title, String text, List<String> imgArray, String videoUrl, String url, boolean isLocalRes, boolean needDownload, boolean needJudgePrefix) {
        // Starts from fresh lists and cleared URLs so nothing from a previous share leaks into
        // this one. Title and text must be non-null because their length is read.
        this.imgArray = new ArrayList<>();
        this.filePaths = new ArrayList<>();
        this.imgUrl = null;
        this.videoUrl = null;
        this.index = 0;
        this.mContext = context;
        this.platform = platform;
        this.scene = scene;
        this.shareUrl = url;
        this.wxPath = wxPath;
        this.isLocalRes = isLocalRes;
        this.needDownload = needDownload;
        this.needJudgePrefix = needJudgePrefix;
        // Title and text are cut to their first 30 characters; a 45-character title keeps
        // characters 0 to 29.
        if (title.length() > 30) {
            this.title = title.substring(0, 30);
        } else {
            this.title = title;
        }
        if (text.length() > 30) {
            this.text = text.substring(0, 30);
        } else {
            this.text = text;
        }
        if (imgArray != null && !imgArray.isEmpty()) {
            for (int i = 0; i < imgArray.size(); i++) {
                // With needJudgePrefix on, a path containing neither "http:" nor "https:" is
                // treated as relative and prefixed with the upload host; for example, "/img/a.png"
                // becomes the host followed by "/img/a.png". Only the first image becomes imgUrl
                // for web and mini program shares.
                if (needJudgePrefix && !imgArray.get(i).contains("http:") && !imgArray.get(i).contains("https:")) {
                    this.imgArray.add("https://upload.media.example" + imgArray.get(i));
                } else {
                    this.imgArray.add(imgArray.get(i));
                }
            }
            imgUrl = this.imgArray.get(0);
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            if (needJudgePrefix && !videoUrl.contains("http:") && !videoUrl.contains("https:")) {
                this.videoUrl = "https://upload.media.example" + videoUrl;
            } else {
                this.videoUrl = videoUrl;
            }
            // Playlist URLs are rewritten to MP4 file URLs; for example, ".../v1/default.m3u8"
            // becomes ".../v1.mp4".
            this.videoUrl = this.videoUrl.replace("/default.m3u8", ".mp4");
        }
    }

    private void getMobId() {
        // The MobID is joined with "&mobid="; for example, "page?id=5" with MobID "abc" becomes
        // "page?id=5&mobid=abc", and an empty MobID leaves the link unchanged. On error only a
        // toast is shown and no share happens.
        MobLink.getMobID(scene, new ActionListener<String>() {
            @Override
            public void onResult(String mobid) {
                LogUtil.e("aaa", "mobID = " + mobid);
                if (!TextUtils.isEmpty(mobid)) {
                    shareUrl = shareUrl + "&mobid=" + mobid;
                }
                if (platform.getName().equals(Douyin.NAME)) {
                    judgeDouYinShare();
                } else {
                    showShare();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(mContext, "Get MobID Failed!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showShare() {
        // clearRes comes first so fields from an earlier share do not carry over. Without an image
        // a bundled share picture is used; otherwise imgUrl is passed as a path or as a URL,
        // according to isLocalRes.
        ResourcesManager.getInstace(mContext).clearRes();
        ResourcesManager.getInstace(mContext).setTitle(title);
        ResourcesManager.getInstace(mContext).setText(text);
        if (TextUtils.isEmpty(imgUrl)) {
            ResourcesManager.getInstace(mContext).setImagePath(getMipmapShareRes());//需要加载一张图片
        } else {
            if (isLocalRes){
                ResourcesManager.getInstace(mContext).setImagePath(imgUrl);
            }else {
                ResourcesManager.getInstace(mContext).setImageUrl(imgUrl);
            }
        }
        ResourcesManager.getInstace(mContext).setUrl(shareUrl);
        // mContext is cast to Activity, so the context passed to init must be an Activity for
        // page, Douyin and mini program shares.
        ShareTypeManager shareTypeManager = new ShareTypeManager((Activity) mContext, platform);
        shareTypeManager.shareShow(Platform.SHARE_WEBPAGE, (Activity) mContext);
    }

    private String getMipmapShareRes() {
        // Writes the bundled share icon to the internal picture folder the first time and returns
        // its path after that. If saving fails, the exception is only printed and the path is
        // still returned, even though the file may not exist.
        File file = new File(PathFileManager.getInterPathPicture(mContext) + "/shareTemp.png");
        if (file.exists()) {
            return PathFileManager.getInterPathPicture(mContext) + "/shareTemp.png";
        } else {
            try {
                Drawable2FileUtils.saveFile(mContext, R.mipmap.icon_share_temp, PathFileManager.getInterPathPicture(mContext), "shareTemp.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return PathFileManager.getInterPathPicture(mContext) + "/shareTemp.png";
        }
    }

    private String getMipmapPayByOtherRes() {
        // Uses the same caching as getMipmapShareRes, for the pay-by-other picture used when a
        // mini program share has no image.
        File file = new File(PathFileManager.getInterPathPicture(mContext) + "/payByOther.png");
        if (file.exists()) {
            return PathFileManager.getInterPathPicture(mContext) + "/payByOther.png";
        } else {
            try {
                Drawable2FileUtils.saveFile(mContext, R.mipmap.icon_pay_by_other, PathFileManager.getInterPathPicture(mContext), "payByOther.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return PathFileManager.getInterPathPicture(mContext) + "/payByOther.png";
        }
    }

    public String getBarShareTitle() {
        // Picks one of the five bar titles at random on each call.
        Random random = new Random();
        int index = random.nextInt(barShareTitles.length);
        return barShareTitles[index];
    }

    private void judgeDouYinShare() {
        // A video takes priority over images, and with neither only a toast is shown. When
        // downloading, the progress dialog stays up until downloadPath finishes or fails, and the
        // file is named after the current time in milliseconds.
        if (needDownload) {
            if (!TextUtils.isEmpty(videoUrl)) {
                DialogLoadingManager.showProgressDialog(mContext, null);
                downloadPath(1, videoUrl, System.currentTimeMillis() + ".MP4");
            } else if (imgArray != null && !imgArray.isEmpty()) {
                DialogLoadingManager.showProgressDialog(mContext, null);
                downloadPath(2, imgArray.get(0), System.currentTimeMillis() + ".png");
            } else {
                ToastUtil.showLongToast(mContext, "抖音分享必须包含视频或者图片");
            }
        } else {
            if (!TextUtils.isEmpty(videoUrl)) {
                // Without downloading, the video URL or all the image URLs go straight into
                // filePaths.
                filePaths.add(videoUrl);
                showDouYinShare(1);
                DialogLoadingManager.dismissProgressDialog();
            } else if (imgArray != null && !imgArray.isEmpty()) {
                filePaths.addAll(imgArray);
                showDouYinShare(2);
                DialogLoadingManager.dismissProgressDialog();
            } else {
                ToastUtil.showLongToast(mContext, "抖音分享必须包含视频或者图片");
            }
        }
    }

    private void showDouYinShare(int type) {
        ResourcesManager.getInstace(mContext).clearRes();//清除资源
        ShareTypeManager shareTypeManager = new ShareTypeManager((Activity) mContext, platform);
        // Type 1 shares only the first path, as a video; type 2 shares every collected path as an
        // image array.
        if (type == 1) {
            ResourcesManager.getInstace(mContext).setFilePath(filePaths.get(0));//分享视频文件路径
            shareTypeManager.shareShow(Platform.SHARE_VIDEO, (Activity) mContext);                 // 分享视频
        } else if (type == 2) {
            ResourcesManager.getInstace(mContext).setImgArrays(filePaths.toArray(new String[]{}));//分享多图
            shareTypeManager.shareShow(Platform.SHARE_IMAGE, (Activity) mContext);// 分享多图
        }
    }

    private void showWxMiniShare() {
        ResourcesManager.getInstace(mContext).clearRes();
        ResourcesManager.getInstace(mContext).setTitle(title);
        ResourcesManager.getInstace(mContext).setText(text);
        if (TextUtils.isEmpty(imgUrl)) {
            ResourcesManager.getInstace(mContext).setImagePath(getMipmapPayByOtherRes());//需要加载一张图片
        } else {
            if (isLocalRes){
                ResourcesManager.getInstace(mContext).setImagePath(imgUrl);
            }else {
                ResourcesManager.getInstace(mContext).setImageUrl(imgUrl);
            }
        }
        ResourcesManager.getInstace(mContext).setUrl(shareUrl);
        // The mini program share also carries the fixed mini program id from Common and the page
        // path given to initWxMini.
        ResourcesManager.getInstace(mContext).setUserName(Common.WX_MINI_ID);
        ResourcesManager.getInstace(mContext).setWxPath(wxPath);
        ShareTypeManager shareTypeManager = new ShareTypeManager((Activity) mContext, platform);
        shareTypeManager.shareShow(Platform.SHARE_WXMINIPROGRAM, (Activity) mContext);//小程序
    }

    private void downloadPath(int type, String url, String saveName) {
        // Downloads one file into the temp folder. Images are fetched strictly one after another,
        // because each next download starts from the previous onComplete.
        EasyHttp.downLoad(url)
                .savePath(PathFileManager.getPathTemp(mContext))
                .saveName(saveName)
                .execute(new DownloadProgressCallBack<String>() {
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        // Progress is only logged, as bytesRead*100/contentLength; for example,
                        // 512 of 2048 bytes logs 25%. A length of 0 or less is skipped, which
                        // avoids dividing by zero.
                        if (contentLength > 0) {
                            int progress = (int) (bytesRead * 100 / contentLength);
                            HttpLog.e(progress + "% ");
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(String path) {
                        filePaths.add(path);
                        if (type == 1) {
                            showDouYinShare(type);
                            DialogLoadingManager.dismissProgressDialog();
                        } else if (type == 2) {
                            // Each next image is named with the index in front of the previous
                            // name: from "T.png", the second file is "1T.png" and the third
                            // "21T.png". The share starts only once index reaches imgArray.size().
                            index++;
                            if (index < imgArray.size()) {
                                downloadPath(type, imgArray.get(index), index + saveName);
                            } else {
                                showDouYinShare(type);
                                DialogLoadingManager.dismissProgressDialog();
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed file stops the chain with no retry; paths already downloaded
                        // stay in filePaths until the next init clears them.
                        ToastUtil.showToast(mContext, "下载失败，请重新分享");
                        DialogLoadingManager.dismissProgressDialog();
                    }
                });
    }

    private long lastLength = 0L;
}
