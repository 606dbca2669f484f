/*
 * Builds an in-memory gift catalogue from files under the internal gift directory. Each
 * subdirectory is one category: its picture files become GiftItemBean entries sorted by price then
 * name, and its svg directory supplies the animation file paths. titleList, lists and svgPathLists
 * stay index-aligned per category. isNeedUpdate compares these local counts with a server GiftBean
 * to decide whether the files must be fetched again.
 */
package com.basic.modular.gift;

import android.content.Context;

import com.basic.modular.util.PathFileManager;
import com.basic.modular.util.yetan.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GiftResourceManager {
    /**
     * Lazily created single instance shared by all callers; the lists it holds are only filled by
     * init.
     */
    private static GiftResourceManager instance;
    private List<String> titleList = new ArrayList<>();
    private List<List<GiftItemBean>> lists = new ArrayList<>();
    private List<List<String>> svgPathLists = new ArrayList<>();

    private GiftResourceManager() {
    }

    public static GiftResourceManager getInstance() {
        if (instance == null) {
            instance = new GiftResourceManager();
        }
        return instance;
    }

    /**
     * Clears all three lists before rescanning, so each call rebuilds the catalogue from the
     * current files.
     */
    public void init(Context context) {
        titleList.clear();
        lists.clear();
        svgPathLists.clear();
        List<File> topList = FileUtil.getFileList(new File(PathFileManager.getInterGiftPath(context)));
        for (File file: topList) {
            titleList.add(file.getName());
            List<GiftItemBean> dataList = new ArrayList<>();
            List<File> imgList = FileUtil.getFileList(new File(PathFileManager.getInterGiftPicResource(context,file.getName())));
            for (File img : imgList){
                // Picture file names carry the fields separated by underscores. For example,
                // "g01_100_rose_true.png" gives code g01, price 100, name rose and animation true,
                // with the extension cut at the last dot.
                String[] ss = img.getName().split("_");
                GiftItemBean giftItemBean = new GiftItemBean();
                giftItemBean.setCode(ss[0]);
                giftItemBean.setPrice(Integer.valueOf(ss[1]));
                giftItemBean.setName(ss[2]);
                giftItemBean.setAnimation(Boolean.parseBoolean(ss[3].substring(0,ss[3].lastIndexOf("."))));
                giftItemBean.setImgUrl(img.getPath());
                // The animation path is built from the code, e.g. <category>/svg/g01.svga, whether
                // or not that file exists.
                giftItemBean.setSvgUrl(file.getPath()+ File.separator+"svg"+File.separator+ss[0]+".svga");
                dataList.add(giftItemBean);
            }
            // Sorts by ascending price, with ties broken by name; the price difference serves as
            // the comparison result.
            Collections.sort(dataList, new Comparator<GiftItemBean>() {
                public int compare(GiftItemBean participate1, GiftItemBean participate2) {
                    if(participate1.getPrice() != participate2.getPrice()) {
                        return participate1.getPrice()-participate2.getPrice();
                    }else {
                        return participate1.getName().compareTo(participate2.getName());
                    }
                }
            });
            lists.add(dataList);
            List<String> svgList = new ArrayList<>();
            List<File> dirList = FileUtil.getFileList(new File(PathFileManager.getInterGiftSvgResource(context,file.getName())));
            for (File d : dirList) {
                svgList.add(d.getPath());
            }
            svgPathLists.add(svgList);
        }

    }

    /**
     * Returns the live list, so a later init changes what callers already hold.
     */
    public List<String> getTitleList() {
        return titleList;
    }

    public List<List<GiftItemBean>> getGiftList() {
        return lists;
    }

    /**
     * An update is needed when the server types are missing or their count differs from the local
     * categories. Otherwise every server gift must have one picture and one svg file locally: 2
     * types with 5 and 3 gifts give 8, so the check passes only when pictures plus svg files total
     * 16.
     */
    public boolean isNeedUpdate(GiftBean giftBean) {
        boolean isNeedUpdate = false;
        if(titleList == null || giftBean.getTypes() ==null || titleList.size() != giftBean.getTypes().size()){
            isNeedUpdate = true;
        }else {
            int typeN = 0;
            for (GiftTypeBean g : giftBean.getTypes()) {
                typeN +=g.getList().size();
            }

            int n = 0;
            for (List<GiftItemBean> list : lists) {
                n+= list.size();
            }
            int nn = 0;
            for (List<String> list : svgPathLists) {
                nn+=list.size();
            }

            if (typeN*2 != n+nn) {
                isNeedUpdate = true;
            }
        }
        return  isNeedUpdate;
    }
}
