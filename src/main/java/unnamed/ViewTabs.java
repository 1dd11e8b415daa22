/*
 * Tabs of a view, addressed by integer index for reading and selecting.
 */
package unnamed;

/**
 * Zakładki widoku.
 */
public interface ViewTabs {

    ViewTab getTab(int index);

    void selectTab(int index);
}
