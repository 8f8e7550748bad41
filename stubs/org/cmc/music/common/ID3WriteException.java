// Stand-in for the MyID3 library's exception (not served by a registry): thrown when tags cannot be written.
package org.cmc.music.common;

public class ID3WriteException extends Exception {
    public ID3WriteException(String message, Throwable cause) {
        super(message, cause);
    }
}
