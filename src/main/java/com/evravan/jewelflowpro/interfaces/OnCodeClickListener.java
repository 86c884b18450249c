/*
 * Reports a tapped code together with its list position.
 */
package com.evravan.jewelflowpro.interfaces;

public interface OnCodeClickListener {
    void OnCodeClicked(int pos, String code);
}
