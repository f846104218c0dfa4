/*
 * Robolectric tests of the joker's topic tab. Each test first calls openTopics, which stores the
 * fragment's root view in page, and then works on the category list and on each category row's
 * nested topic list. Rows are found by their text through the inherited row and rows helpers.
 * submit types into the first dialog, confirms it, and waits for both the toast and the reloaded
 * categories before the test continues. The tests rely on the starting data, such as the category
 * 恋爱 with its two topics.
 */
package com.meltetec.kerme.module.mine.joker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.Screen;
import com.meltetec.kerme.module.mine.joker.fragment.JokerTopicFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Main topics, their categories and topics; add, rename, delete a category; add, edit, delete a topic. */
public class JokerTopicTest extends JokerPageTest {

    /**
     * Root view of the topic fragment. openTopics sets it, so every helper below needs that call
     * first.
     */
    private View page;

    private void openTopics() {
        openMine();
        page = openTab(R.id.radio_topic, JokerTopicFragment.class).getView();
        // Waiting for a known category shows that the first main topic's categories have loaded,
        // not just the empty fragment.
        waitFor("categories", () -> row(categories(), "恋爱") != null);
    }

    private RecyclerView categories() {
        return page.findViewById(R.id.second_topic_rcy);
    }

    /** The topic row of a category row. */
    private View topic(String category, String topic) {
        // The topic is looked up inside the category row's own nested list. The category row is
        // dereferenced, so the category must exist, while a missing topic gives null.
        return row(row(categories(), category).findViewById(R.id.third_topic_rcy), topic);
    }

    /** Types the text into the shown edit dialog and confirms; waits for the toast and the reloaded list. */
    private void submit(String text, String toast, String shown) {
        // Uses the first entry of Screen.dialogs(), taken to be the edit dialog that the caller's
        // tap just opened.
        Dialog dialog = Screen.dialogs().get(0);
        ((EditText) dialog.findViewById(R.id.dialog_content_edt)).setText(text);
        tap(dialog.findViewById(R.id.dialog_positive_btn));
        // The toast wait covers the server's answer and the row wait covers the reload. A row's
        // texts hold its category name and its topics, so the new text is matched in either place.
        waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
        waitFor(shown, () -> rows(categories()).stream().anyMatch(row -> row.contains(shown)));
    }

    @Test
    public void listsMainTopicsCategoriesAndTopics() {
        openTopics();
        // Each main topic row yields a one-element text list, in the order the main topics are
        // listed.
        assertEquals(List.of(List.of("情感"), List.of("职场"), List.of("娱乐")), rows(page.findViewById(R.id.main_topic_rcy)));
        // A category row's texts are its name, then the add button label, then its topics in
        // order.
        assertEquals(List.of("恋爱", "添加话题", "异地恋怎么坚持", "怎么走出失恋"), rows(categories()).get(0));
        assertEquals(View.VISIBLE, topic("恋爱", "异地恋怎么坚持").findViewById(R.id.topic_hot_hint_iv).getVisibility());
        // A topic that is not hot keeps its marker INVISIBLE rather than GONE, so the marker still
        // takes its space.
        assertEquals(View.INVISIBLE, topic("恋爱", "怎么走出失恋").findViewById(R.id.topic_hot_hint_iv).getVisibility());

        // Choosing another main topic replaces the whole category list, which the wait on 追剧
        // detects.
        tap(row(page.findViewById(R.id.main_topic_rcy), "娱乐"));
        waitFor("娱乐", () -> row(categories(), "追剧") != null);
        assertEquals(List.of(List.of("追剧", "添加话题", "最近在追的剧")), rows(categories()));
    }

    @Test
    public void addRenameAndDeleteACategory() {
        openTopics();
        tap(page.findViewById(R.id.main_topic_add_tv));
        assertTrue(Screen.visibleTexts(null).contains("添加分类"));
        submit("异国恋", "添加成功", "异国恋");

        tap(row(categories(), "恋爱"));
        // Tapping a category row shows the category option bar with the rename and delete labels.
        assertEquals(View.VISIBLE, page.findViewById(R.id.second_topic_opt_layout).getVisibility());
        tap(page.findViewById(R.id.second_topic_update_tv));
        // The rename dialog opens already filled with the category's current name.
        assertEquals("恋爱", ((EditText) Screen.dialogs().get(0).findViewById(R.id.dialog_content_edt)).getText().toString());
        submit("恋爱心事", "修改成功", "恋爱心事");

        tap(row(categories(), "异国恋"));
        tap(page.findViewById(R.id.second_topic_delete_tv));
        // Deleting needs a second confirmation in its own dialog.
        tap(Screen.dialogs().get(0).findViewById(R.id.dialog_positive_btn));
        waitFor("deleted", () -> row(categories(), "异国恋") == null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addEditAndDeleteATopic() {
        openTopics();
        tap(row(categories(), "恋爱").findViewById(R.id.topic_add_btn));
        // Checking the hot option before submitting makes the new topic show the hot marker.
        Screen.dialogs().get(0).findViewById(R.id.topic_content_hot_radio).performClick();
        submit("第一次约会聊什么", "添加成功", "第一次约会聊什么");
        assertEquals(View.VISIBLE, topic("恋爱", "第一次约会聊什么").findViewById(R.id.topic_hot_hint_iv).getVisibility());

        tap(topic("恋爱", "怎么走出失恋"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.third_topic_opt_layout).getVisibility());
        tap(page.findViewById(R.id.third_topic_update_tv));
        assertTrue(Screen.visibleTexts(null).contains("修改话题"));
        submit("失恋以后", "修改成功", "失恋以后");

        tap(topic("恋爱", "失恋以后"));
        tap(page.findViewById(R.id.third_topic_delete_tv));
        tap(Screen.dialogs().get(0).findViewById(R.id.dialog_positive_btn));
        waitFor("deleted", () -> topic("恋爱", "失恋以后") == null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topicBarAddsACategoryToTheMainTopicAsItsLabelSays() {
        openTopics();
        tap(topic("恋爱", "怎么走出失恋"));
        // The topic option bar's add label says it adds a category. Tapping it adds a new category
        // row, placed second under the current main topic, and not a topic of 恋爱.
        assertEquals("添加分类", text(page.findViewById(R.id.third_topic_add_tv)));
        tap(page.findViewById(R.id.third_topic_add_tv));
        submit("暗恋", "添加成功", "暗恋");
        assertNull(topic("恋爱", "暗恋"));
        assertEquals(List.of("暗恋", "添加话题"), rows(categories()).get(1));
    }
}
