package com.norvavel.jcpx.ui.home.activity;

import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.jcpx.base.BaseMvpJCActivity;

import java.util.HashMap;

/**
 * One lesson whose play check has passed, as LessonInfoLoader and LessonInfoObserver see it.
 * PlayVideoCallback serves CourseDetailActivity, PlayPrepareCallback serves LocalPlayerPolyvActivity.
 */
public interface LessonPlayRequest {
    BaseMvpJCActivity host();

    int courseId();

    /** Extra play parameters; "FileKey" is copied into the download row. */
    HashMap otherParams();

    /** true: the user chooses local or online play for a downloaded lesson; false: the local file plays at once. */
    boolean askBeforeLocal();

    /** Plays the downloaded file (isMustFromLocal = true). */
    void playLocal(LessonInfoBean lesson, boolean landscape, int auth);

    /** Plays online (isMustFromLocal = false). */
    void playOnline(int lessonId, int auth);
}
