// Stand-in for the DianJin ad SDK: the callback for a platform request's answer.
package com.nd.dianjin.webservice;

public interface WebServiceListener<T> {

	void onResponse(int responseCode, T obj);
}
