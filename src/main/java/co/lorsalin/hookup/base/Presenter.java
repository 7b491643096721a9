/*
 * Base presenter: the view detaches it when it goes away.
 */
package co.lorsalin.hookup.base;

public interface Presenter {
    void detachView();
}
