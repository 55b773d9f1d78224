package com.tallatix.android.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.tallatix.android.AppHost;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.SearchApi;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.SreachDefaultWord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import standin.ServerState;
import standin.StandInServer;

/** The two ways the app reaches its server: the api4 XML layer and the Retrofit JSON layer. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.useServer(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void api4LoginIsParsedFromXml() throws Exception {
        ServerState.Account account = server.state().addMember("reader01", "secret1", "读者一号");
        RegisterLoginInfo info = new ApiService().login("reader01", "secret1", "false");
        assertEquals(100, info.getResponseInfo().getStatus());
        assertEquals(account.username, info.getUserInfo().getUsername());
        assertNotNull(info.getUserInfo().getSessionId());

        RegisterLoginInfo refused = new ApiService().login("reader01", "wrong", "false");
        assertEquals(false, refused.getResponseInfo().getStatus() == 100);
    }

    @Test
    public void retrofitResultIsParsedFromJson() throws Exception {
        server.state().searchWords.clear();
        server.state().searchWords.add("星河旅人");
        // execute runs the call synchronously on the test thread, so the body is ready on the next
        // line.
        Response<RetrofitResult<SreachDefaultWord>> response = new SessionDialogHelper().buildRequest(null)
                .create(SearchApi.class).getDefaultWord().execute();
        assertEquals(100, response.body().getCode());
        assertEquals("星河旅人", response.body().getData().getDefaultWord());
    }
}
