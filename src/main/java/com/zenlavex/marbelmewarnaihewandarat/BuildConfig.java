package com.zenlavex.marbelmewarnaihewandarat;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
