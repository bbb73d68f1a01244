/*
 * Both tests sign in, open a web screen through the Intent the app itself builds, and pass it to
 * loads to play the engine's progress and end-of-load callbacks against the title bar and the
 * progress bar. Each test ends by pressing the left title button and expecting the screen to
 * finish. The game test also fetches the recorded URL itself to check the server's page. The rule
 * test checks the text the screen places in its own TextView.
 */
package com.rentato.doctor.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.StudyActivity;
import com.rentato.doctor.activity.common.RuleActivity;
import com.rentato.doctor.config.ServerUrls;
import com.rentato.doctor.widget.webview.WebViewActivity;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import sun.geoffery.libaray.utils.HttpUtil;

/**
 * The web screens. Robolectric's WebView holds no browser engine: it records the page asked for,
 * and the test plays the engine's part, fetching that page from the stub server and reporting the
 * progress and the end of the load to the screen's own clients.
 */
@RunWith(AppTestRunner.class)
public class WebPageTest {

    @Test
    public void theStudyGameOpensInTheWebScreenWithTitleAndProgress() throws Exception {
        AppTests.signIn("13800000001", "123456");
        StudyActivity study = AppTests.open(StudyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StudyActivity.class));
        study.findViewById(R.id.studyGame).performClick();
        // The click only asks Android to start the next screen; the test takes the Intent it
        // started, checks its target class and opens that screen itself.
        Intent intent = AppTests.nextStarted();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity screen = AppTests.open(WebViewActivity.class, intent);

        WebView web = (WebView) screen.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(ServerUrls.serverUrl + "/game/SickerInjection?id=100001&name=张明&type=1", url);
        URL asked = new URL(url);
        // The recorded URL keeps the name's non-ASCII characters raw. Rebuilding it with the
        // multi-argument URI constructor and toASCIIString percent-encodes them so the fetch gets
        // a valid address.
        String page = HttpUtil.fetchUrl(new java.net.URI(asked.getProtocol(), asked.getAuthority(),
                asked.getPath(), asked.getQuery(), null).toASCIIString());
        assertTrue(page, page.contains("<title>给病人打针</title>") && page.contains("张明，休息一下"));

        loads(screen, web, "休息一下");
        screen.findViewById(R.id.leftBtn).performClick();
        // Leaving the screen first replaces the page with about:blank, so the last URL the WebView
        // recorded changes before the screen finishes.
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRulePageShowsTheServersTextWithTitleAndProgress() throws Exception {
        AppTests.signIn("13800000001", "123456");
        // as the balance screen opens its exchange rule
        String url = ServerUrls.serverUrl + "/ypBackend/common/getSettingValue?key=withdrawRule";
        RuleActivity screen = AppTests.open(RuleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RuleActivity.class).putExtra("title", "兑换规则").putExtra("content", url));
        WebView web = (WebView) screen.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        TextView text = (TextView) screen.findViewById(R.id.txt);
        // waitFor polls because the rule text reaches the TextView only after the request to the
        // stub server completes, not by the time open returns.
        assertTrue(AppTests.waitFor(() -> text.getText().toString().contains("提现申请提交后3个工作日内到账")));
        // The rule screen shows its content in the TextView and keeps the WebView hidden. The
        // WebView still loaded the URL and still drives the progress and title checks in loads.
        assertEquals(View.GONE, web.getVisibility());

        loads(screen, web, "兑换规则");
        screen.findViewById(R.id.leftBtn).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Reports a load's progress and end as the engine does, and checks what the screen shows. */
    private static void loads(android.app.Activity screen, WebView web, String title) {
        TextView titleText = (TextView) screen.findViewById(R.id.titleTxt);
        View titleSpinner = screen.findViewById(R.id.titleProbar);
        // Until the end of the load is reported, the title shows the waiting text and its spinner
        // is visible.
        assertEquals("加载中，请稍后...", titleText.getText().toString());
        assertEquals(View.VISIBLE, titleSpinner.getVisibility());

        // The progress bar is the WebView's first child. At 40 it must be visible with that value,
        // and at 100 it must hide.
        ProgressBar bar = (ProgressBar) web.getChildAt(0);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());

        // The title switches from the waiting text to the screen's title, and the spinner hides,
        // only once onPageFinished is called.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(title, titleText.getText().toString());
        assertEquals(View.GONE, titleSpinner.getVisibility());
    }
}
