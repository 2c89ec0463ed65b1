/*
 * One search keyword, set once in the constructor and read through getKeyword.
 */
package com.obraren.callshow.base.bean;

public class SearchHistory {
    public String keyword;

    public SearchHistory(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
