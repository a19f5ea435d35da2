package unnamed;

/**
 * Receives the name chosen in a SaveDialog.
 */
public interface SaveListener {
	/**
	 * Saves the current image under the given name.
	 */
	void saveBitmap(String filename);
}
