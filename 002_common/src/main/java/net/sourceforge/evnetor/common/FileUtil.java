package net.sourceforge.evnetor.common;

import java.io.File;
import java.nio.file.Files;

/**
 * Helpers for files on disk.
 */
public class FileUtil {

	/**
	 * Deletes a file, or a directory with all it holds; a symbolic link is deleted, not followed.
	 * 
	 * @param file The file or directory to delete
	 * @return True when it and all it held are gone
	 */
	public static boolean delete(File file) {
		boolean deleted = true;
		if (file.isDirectory() && !Files.isSymbolicLink(file.toPath())) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) deleted &= delete(child);
			}
		}
		return file.delete() && deleted;
	}
}
