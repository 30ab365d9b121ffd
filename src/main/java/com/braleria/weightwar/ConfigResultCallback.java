package com.braleria.weightwar;

/**
 * Runs on the main looper and hands the fetcher's AdManager to checkAutoFull.
 */
final class ConfigResultCallback implements Runnable {
	final ConfigFetcher fetcher;
		
	ConfigResultCallback(ConfigFetcher fetcher) {
		this.fetcher = fetcher;
	}
	
	@Override
	public final void run() {
		AdManager.checkAutoFull(fetcher.manager);
	}
}
