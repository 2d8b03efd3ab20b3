/*
 * Enum singleton holding one JalnorioApi proxy, like ApiService but aimed at a different host and
 * port.
 */
package com.jalnorio.college.teacher.http;

import com.jalnorio.college.teacher.utils.HttpAgent;

public enum IMApiService{
	INSTANCE;
	private JalnorioApi jalnorioApi;

	IMApiService(){
		jalnorioApi=Retrofit2Client.INSTANCE.getRetrofitBuilder()
				.baseUrl(HttpAgent.getBaseUrl("http://203.0.113.10:24615"))
				.build().create(JalnorioApi.class);


	}


	public JalnorioApi getwhatyApiService() {
		return jalnorioApi;
	}

}
