/*
 * Wraps a list of posts as ListBean items that implement MultiItemEntity from the
 * BaseRecyclerViewAdapterHelper library, so a multi-type adapter can read getItemType for each
 * row. Each item holds ids, type and content, a time string, like and count fields, a top flag, an
 * open type, the post bar it belongs to, its UserSelfBean author and a list of the nested
 * ResourcesBean. All methods only store or return fields.
 */
package com.lanrilix.redjixing.bean;

import com.basic.modular.bean.UserSelfBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class PostListBean {
    /**
     * Null until setList is called; the getter returns the same list object.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements MultiItemEntity, Serializable {
        private String id;
        private String pin;
        private String type;
        private String content;
        private String createTime;
        private String isLike;
        /**
         * Counts are ints that default to 0 and are not changed here when isLike changes, so a
         * caller toggling a like has to update both.
         */
        private int thumbsupCount;
        private int commentCount;
        /**
         * An int flag, not a boolean; no values are checked.
         */
        private int isTop;
        private String openType;
        private String postBarId;
        private String postBarName;
        private UserSelfBean user;
        /**
         * Resolves to the nested PostListBean.ListBean.ResourcesBean declared below, not to a
         * top-level ResourcesBean in this package, because the nested name shadows it.
         */
        private List<ResourcesBean> resources;
        /**
         * Public with no setter; it stays 0 unless assigned directly, and getItemType reports it
         * as is.
         */
        public int itemType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPin() {
            return pin;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getIsLike() {
            return isLike;
        }

        public void setIsLike(String isLike) {
            this.isLike = isLike;
        }

        public int getThumbsupCount() {
            return thumbsupCount;
        }

        public void setThumbsupCount(int thumbsupCount) {
            this.thumbsupCount = thumbsupCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getIsTop() {
            return isTop;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public String getOpenType() {
            return openType;
        }

        public void setOpenType(String openType) {
            this.openType = openType;
        }

        public String getPostBarId() {
            return postBarId;
        }

        public void setPostBarId(String postBarId) {
            this.postBarId = postBarId;
        }

        public String getPostBarName() {
            return postBarName;
        }

        public void setPostBarName(String postBarName) {
            this.postBarName = postBarName;
        }

        public UserSelfBean getUser() {
            return user;
        }

        public void setUser(UserSelfBean user) {
            this.user = user;
        }

        public List<ResourcesBean> getResources() {
            return resources;
        }

        public void setResources(List<ResourcesBean> resources) {
            this.resources = resources;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        /**
         * Holds only a content string; it is Serializable so that a ListBean containing these can
         * be serialized whole.
         */
        public static class ResourcesBean implements Serializable {
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
