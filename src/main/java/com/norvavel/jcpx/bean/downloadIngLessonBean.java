/*
 * Pairs one LessonInfoBean with the per-row state a downloading list needs: a selection flag and a
 * publish flag. It is a plain holder and is not Parcelable. The three-argument constructor sets
 * all three values, while the two-argument one leaves publish at its initial 0.
 */
package com.norvavel.jcpx.bean;

import com.norvavel.downloadCourse.bean.LessonInfoBean;

//downloading 下载中界面： 多选框： true false  ，
// 是否发布过了 0未发布过  1发布过了
public class downloadIngLessonBean {
    private boolean select;//是否选中
    private int publish=0;//是否发布过
    private LessonInfoBean dbLessonInfoBean;

    public downloadIngLessonBean(boolean select, LessonInfoBean dbLessonInfoBean) {
        this.select = select;
        this.dbLessonInfoBean = dbLessonInfoBean;
    }

    public LessonInfoBean getDbLessonInfoBean() {
        return dbLessonInfoBean;
    }

    public int getPublish() {
        return publish;
    }

    public boolean isSelect() {
        return select;
    }

    public void setDbLessonInfoBean(LessonInfoBean dbLessonInfoBean) {
        this.dbLessonInfoBean = dbLessonInfoBean;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * The publish value is stored as given; nothing here limits it to 0 or 1.
     */
    public downloadIngLessonBean(boolean select, int publish, LessonInfoBean dbLessonInfoBean) {
        this.select = select;
        this.publish = publish;
        this.dbLessonInfoBean = dbLessonInfoBean;
    }
}
