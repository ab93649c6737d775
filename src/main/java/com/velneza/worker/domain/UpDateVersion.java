package com.velneza.worker.domain;

/**
 * The answer of the version check: update ("yes" or "no") and, for "yes", the download address.
 */
public class UpDateVersion {
	private String update;
	private String urlString;

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public String getUrlString() {
		return urlString;
	}

	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}
}
