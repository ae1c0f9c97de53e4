// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.abs.IPagerNavigator): what a
// MagicIndicator forwards the pager's events to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Called when the navigator is put into a MagicIndicator.
     */
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    /**
     * Rebuilds the tabs from the adapter.
     */
    void notifyDataSetChanged();
}
