/*
 * Calls StandInServer over plain HTTP and feeds each answer to the parser the app uses for it, so
 * any mismatch between the server's format and the app's models fails here. The single test walks
 * a fresh user through registration, a right and a wrong password login, and the signed-in reads:
 * user space, month-pay status, search word and update check. Each test gets its own server from
 * setUp.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tallatix.android.common.task.XmlResponseParser;
import com.tallatix.android.common.util.HttpTools;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.model.json.MonthPaySuccess;
import com.tallatix.android.model.json.UserInfoBean;
import com.tallatix.android.model.json.result.SreachDefaultWord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** The stand-in's answers read by the app's own parsers. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sends method to path with the session as a sessionid cookie and form as a UTF-8 url-encoded
     * body; a null form sends no body, while "" sends an empty one. An HTTP error status makes
     * getInputStream() throw, so the test fails there instead of parsing an error page.
     */
    private String call(String method, String path, String session, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (session != null)
            c.setRequestProperty("Cookie", "sessionid=" + session);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(StandInServer.readAll(in), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void registersReloginsAndAnswersTheStartRequests() throws Exception {
        // Registration takes no fields; status 100 is what every success check here expects.
        RegisterLoginInfo reg = XmlResponseParser.parseRegisterLoginInfo(call("POST", "/api4/register_new/", null, ""));
        assertEquals(100, reg.getResponseInfo().getStatus());
        String user = reg.getUserInfo().getUsername();
        String session = reg.getUserInfo().getSessionId();
        assertTrue(session.length() > 0);

        // The login expects Base64 of the password with "bookhub" appended; URL-encoding keeps
        // '+', '/' and '=' intact in the form, where a bare '+' would arrive as a space.
        String sent = Base64.getEncoder().encodeToString((reg.getUserInfo().getPassword() + "bookhub").getBytes("UTF-8"));
        RegisterLoginInfo login = XmlResponseParser.parseRegisterLoginLite(call("POST", "/api4/login_new/", null,
                "username=" + user + "&password=" + java.net.URLEncoder.encode(sent, "UTF-8") + "&flag=false"));
        assertEquals(100, login.getResponseInfo().getStatus());
        RegisterLoginInfo wrong = XmlResponseParser.parseRegisterLoginLite(call("POST", "/api4/login_new/", null,
                "username=" + user + "&password=x&flag=false"));
        // A wrong password still comes back as a parsable answer with a status other than 100, not
        // as an HTTP error.
        assertFalse(wrong.getResponseInfo().getStatus() == 100);

        // Set on the server's record, then read back through the JSON API, proving the value comes
        // from server state.
        server.state().account(user).tadou = 42;
        UserInfoBean bean = HttpTools.json2Object(call("GET", "/ci/space/userSpace", session, null), new UserInfoBean());
        assertEquals(100, bean.getCode());
        assertEquals(42, bean.getData().userMap.tadou);
        assertEquals(reg.getUserInfo().getNickname(), bean.getData().userMap.nickName);

        MonthPaySuccess pay = new Gson().fromJson(call("GET", "/android/qingMengBaoYue/subscribe/?checkBaoYue=true", session, null),
                MonthPaySuccess.class);
        // A new account has no month subscription.
        assertFalse(pay.isBaoYue());

        RetrofitResult<SreachDefaultWord> word = new Gson().fromJson(call("GET", "/ci/defaultWord/getRandomWord", null, null),
                new TypeToken<RetrofitResult<SreachDefaultWord>>() { }.getType());
        // The word must be one from the server's own list.
        assertTrue(server.state().searchWords.contains(word.getData().getDefaultWord()));

        UpdateInfo update = XmlResponseParser.parseUpdateInfo(call("GET", "/api4/update/", session, null));
        assertEquals(100, update.getResponseInfo().getStatus());
        // With no newer version set, the update answer succeeds but names no version; null and
        // empty both pass.
        assertTrue(update.getUpdateVersion() == null || update.getUpdateVersion().isEmpty());
    }
}
