/*
 * Extends the support FileProvider without adding or overriding any behaviour.
 */
package com.mivorio.dev337735.app672632;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
