/* Stand-in for the Baidu search SDK's SearchResult: the base of every search answer, with its error code. */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO { NO_ERROR }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
