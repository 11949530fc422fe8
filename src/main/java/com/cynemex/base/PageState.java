/*
 * Serializable holder of paging positions. The page index starts at 1, the start and end indices
 * at 0, and the page count defaults to 2. It only stores values; nothing here checks that they
 * agree or advances them.
 */
package com.cynemex.base;

import java.io.Serializable;

public class PageState implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms compatible while the field layout is
     * unchanged.
     */
    private static final long serialVersionUID = -6357232573865183784L;

    private int pageIndex = 1;

    private int endIndex;

    private int startIndex;

    private int pageCount = 2;

    public int getPageIndex() {
        return pageIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

}
