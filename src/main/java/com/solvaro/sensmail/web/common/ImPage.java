package com.solvaro.sensmail.web.common;

import java.io.Serializable;

/**
 * <pre>
 * 목록의 페이지 정보.
 * start / end 는 목록 조회(LIMIT #{start}, #{end})에 쓰는 값이다:
 *   start - 현재 페이지 첫 행의 위치 (0부터)
 *   end   - 한 페이지의 행 수
 * 인자 없이 만든 ImPage 는 전체 행 (start 0, end Integer.MAX_VALUE) 을 뜻한다.
 * </pre>
 */
public class ImPage implements Serializable {

    private static final long serialVersionUID = 1L;

    private int cpage = 1;
    private int pageSize = Integer.MAX_VALUE;
    private int totalCount = 0;

    private int start = 0;
    private int end = Integer.MAX_VALUE;

    public ImPage() {
    }

    /**
     * @param cpage - 현재 페이지 (1부터, 범위를 벗어나면 가장 가까운 페이지)
     * @param pageSize - 한 페이지의 행 수
     * @param totalCount - 전체 행 수
     * @param pageGroup - 페이지 이동 영역에 보여줄 페이지 수
     */
    public ImPage(int cpage, int pageSize, int totalCount, int pageGroup) {
        this.pageSize = pageSize > 0 ? pageSize : 10;
        this.totalCount = Math.max(totalCount, 0);

        int totalPage = Math.max(1, (this.totalCount + this.pageSize - 1) / this.pageSize);
        this.cpage = Math.min(Math.max(cpage, 1), totalPage);

        this.start = (this.cpage - 1) * this.pageSize;
        this.end = this.pageSize;
    }

    public int getCpage() {
        return cpage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /** 현재 페이지 첫 행의 목록 번호 (전체 행 수부터 거꾸로 센 번호) */
    public int getNumber() {
        return totalCount - start;
    }

}
