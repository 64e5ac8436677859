package unnamed;

/** A voice whose configuration the engine has loaded */
public class LoadedVoice {

	public Voice voice;
	/** The engine's handle on the voice's configuration */
	public long config;

	/**
	 * Equal by voice alone, whatever the config handle.
	 */
	public boolean equals(Object o) {
		return o instanceof LoadedVoice && ((LoadedVoice) o).voice.equals(voice);
	}

	public int hashCode() {
		return voice.hashCode();
	}
}
