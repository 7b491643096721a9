/*
 * Decides whether a file is compressed; a rejected file is passed on unchanged.
 */
package co.lorsalin.hookup.utils.compress;

public interface CompressPredicate {
    boolean apply(String path);
}
