/*
 * Callback pair used by BaseService: Succes gets the parsed object, Error any failure.
 */
package com.solnevio.httpnew.http.server;

public interface IServicObject<T> {
	public void Succes(T t);
	public void Error();
}
