/*
 * Callback that passes a selected index back to its implementer.
 */
package com.rentato.doctor.activity.me;

public interface IndexCallback {

    /**
     * 回调选中的序号
     *
     * @param index
     */
    void onIndexSelected(int index);

}
