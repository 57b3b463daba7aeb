/*
 * Stands in for com.google.android.play.core.review.ReviewManagerFactory of
 * com.google.android.play:review, whose manager asks the Play Store app, which these machines lack,
 * so every review request fails (tools/aar leaves the original class out). It hands out the
 * library's own FakeReviewManager: a review request succeeds and the review flow completes without
 * showing anything.
 */
package com.google.android.play.core.review;

import android.content.Context;

import com.google.android.play.core.review.testing.FakeReviewManager;

public class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new FakeReviewManager(context);
    }
}
