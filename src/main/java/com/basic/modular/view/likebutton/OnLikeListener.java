/*
 * Callbacks from LikeButton after a tap flips its state; setLiked calls neither.
 */
package com.basic.modular.view.likebutton;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
