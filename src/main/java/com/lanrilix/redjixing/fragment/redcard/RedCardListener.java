/*
 * Callback carrying two counts: one for all red cards and one for invalid cards.
 */
package com.lanrilix.redjixing.fragment.redcard;

public interface RedCardListener {

    void setAllRedCardCount(int count);
    void setInvalidCardCount(int count);
}
