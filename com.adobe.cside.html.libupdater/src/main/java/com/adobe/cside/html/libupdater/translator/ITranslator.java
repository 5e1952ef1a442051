/*
 * Generic contract for converting one object of type F into a T.
 */
package com.adobe.cside.html.libupdater.translator;

public interface ITranslator<F, T> {
	

	public T translate(F from) throws TranslationException;

}
