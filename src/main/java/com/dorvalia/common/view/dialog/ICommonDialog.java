/*
 * Callbacks for three dialog buttons: cancel, sure and close presses.
 */
package com.dorvalia.common.view.dialog;

public interface ICommonDialog {

    void onCancelPressed() ;

    void onSurePressed() ;

    void onClosePressed() ;
}
