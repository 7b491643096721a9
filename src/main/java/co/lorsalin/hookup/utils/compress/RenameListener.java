/*
 * Names the compressed file from the source file name.
 */
package co.lorsalin.hookup.utils.compress;

public interface RenameListener {
    String rename(String fileName);
}
