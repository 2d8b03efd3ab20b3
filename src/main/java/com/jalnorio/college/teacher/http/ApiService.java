/*
 * Enum singleton that builds two Retrofit service proxies once, at enum initialisation, and hands
 * them out through getters so callers share them.
 */
package com.jalnorio.college.teacher.http;

import com.jalnorio.college.teacher.utils.HttpAgent;

public enum ApiService{
	INSTANCE;
	private JalnorioApi jalnorioApi;
	private JalnorioSpokenSource mSpokenSource;

	/**
	 * Both proxies take their base URL from HttpAgent.getBaseUrl on the same address, so any
	 * construction failure here surfaces on first access to INSTANCE.
	 */
	ApiService(){
		jalnorioApi=Retrofit2Client.INSTANCE.getRetrofitBuilder()
				.baseUrl(HttpAgent.getBaseUrl("http://college.example/flipclass_sdk/"))
				.build().create(JalnorioApi.class);
		mSpokenSource=Retrofit2Client.INSTANCE.getRetrofitBuilder()
				.baseUrl(HttpAgent.getBaseUrl("http://college.example/flipclass_sdk/"))
				.build().create(JalnorioSpokenSource.class);

	}


	public JalnorioApi getwhatyApiService() {
		return jalnorioApi;
	}

	public JalnorioSpokenSource getSpokenSource() {
		return mSpokenSource;

	}

}
