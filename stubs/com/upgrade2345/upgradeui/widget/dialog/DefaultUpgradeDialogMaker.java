// Stand-in for the maker's app-upgrade SDK
// (com.upgrade2345.upgradeui.widget.dialog.DefaultUpgradeDialogMaker): the texts of the update
// dialog; the app overrides the ones it words itself.
package com.upgrade2345.upgradeui.widget.dialog;

public class DefaultUpgradeDialogMaker {

    /**
     * The question asked before downloading over mobile data.
     */
    public String getFreeFlowConfirmContent() {
        return "";
    }
}
