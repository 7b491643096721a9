/*
 * Package-private link between BaseSupport and BaseComponent, with a public no-argument
 * constructor.
 */
package app.base3;

class BaseSupportImpl extends BaseComponent {
    public BaseSupportImpl() {
    }
}
