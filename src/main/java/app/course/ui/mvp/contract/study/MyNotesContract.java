/*
 * MVP contract for the notes list. The Model returns a MyStudyNoteBean Observable from params, a
 * cache key and a cache-update flag. The Presenter requests it with a params map, and the View
 * receives it in returnNoteBookList.
 */
package app.course.ui.mvp.contract.study;

import com.norvavel.libs_bean.study.MyStudyNoteBean;

import java.util.Map;

import app.mvp.BaseView;
import app.mvp.Detachable;
import io.reactivex.Observable;

/**
 * Paged list of the user's study notes (MyNotesActivity).
 */
public interface MyNotesContract {

    interface Model extends Detachable {
        Observable<MyStudyNoteBean> getNoteBookList(Map<String, Object> params, String cacheKey, boolean updateCache);
    }

    interface View extends BaseView {
        void returnNoteBookList(MyStudyNoteBean bean);
    }

    interface Presenter extends app.mvp.Presenter<View> {
        void getNoteBookList(Map<String, Object> maps);
    }
}
