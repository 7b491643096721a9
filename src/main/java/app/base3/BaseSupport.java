/*
 * Public abstract type that adds no members to the package-private BaseSupportImpl.
 */
package app.base3;

public abstract class BaseSupport extends BaseSupportImpl {
}
