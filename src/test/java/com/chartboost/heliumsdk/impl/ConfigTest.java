/*
 * Fetches the app config and the placements config from their endpoints on MediationTest's local
 * server and checks what they leave behind. Checked results include ConfigLoader's static settings
 * and partner placements, the chartboost proxy's pre-bids, the placement manager's bids and the
 * copies saved in SharedPreferences. The app config's partner map arrives AES-encrypted, and
 * partnerMap builds that encrypted form with the same key the SDK derives from the app signature.
 * Failure cases cover a map that does not decrypt, a missing signature, and a failed placements
 * fetch that falls back to the saved copy.
 */
package com.chartboost.heliumsdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.heliumsdk.domain.AdIdentifier;
import com.chartboost.heliumsdk.domain.ProxyBid;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;

/** The app config (with its encrypted partner map) and the placements config, fetched from their endpoints. */
public class ConfigTest extends MediationTest {

    /** The config's partner map, encrypted as the config endpoint sends it: AES-CBC with the signature's first 32 characters. */
    static String partnerMap(String json) throws Exception {
        // AES-CBC takes a 16-byte IV, and this string is 16 bytes in UTF-8.
        byte[] iv = "initial-vector16".getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The first 32 characters of SIGNATURE give a 32-byte key, which means AES-256.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SIGNATURE.substring(0, 32).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv));
        // Returns a JSON fragment, without braces, holding the Base64 ciphertext and IV, ready to
        // be spliced into a config body.
        return "\"partners_hash\": \"" + Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)))
                + "\", \"iv\": \"" + Base64.getEncoder().encodeToString(iv) + "\"";
    }

    /**
     * Runs the request on the executor and waits for InitSuccessEvent, which also arrives when the
     * config fails to parse, as the second test shows.
     */
    private InitController fetchAppConfig() throws Exception {
        InitController init = new InitController(context, executor);
        executor.executor.execute(new TaskExecutor.ExecutorTask(new AppConfigRequest(new ConfigResponseListener(init))));
        await(() -> events.stream().anyMatch(event -> event instanceof InitSuccessEvent));
        return init;
    }

    @Test
    public void theAppConfigIsFetchedDecryptedAndSaved() throws Exception {
        String config = "{\"cache_timeout\": 30, \"country\": \"JP\", "
                + partnerMap("{\"chartboost\": {\"app_id\": \"cb-app\"}}") + "}";
        server.answer("/v2/config/app/app-1", 200, config);

        InitController init = fetchAppConfig();

        // The decrypted map gives a single partner placement, "chartboost", with its app_id
        // credential.
        assertTrue(init.initialized.get());
        assertEquals(1, ConfigLoader.placements.size());
        assertEquals("chartboost", ConfigLoader.placements.get(0).name);
        assertEquals("cb-app", ConfigLoader.placements.get(0).credentials.get("app_id"));
        assertEquals(30, ConfigLoader.cacheTimeout);
        assertEquals("JP", ConfigLoader.country);
        // The saved copy is the raw config, with the map still encrypted.
        assertTrue(init.prefs.getString("HELIUM_CONFIG_IDENTIFIER", "").contains("partners_hash"));
    }

    @Test
    public void aConfigThatDoesNotParseKeepsItsSettingsButIsNotSavedAndInitFails() throws Exception {
        // The partners_hash here does not decrypt to a partner map.
        server.answer("/v2/config/app/app-1", 200, "{\"cache_timeout\": 25, \"partners_hash\": \"bm90IGEgbWFw\", \"iv\": \"x\"}");

        InitController init = fetchAppConfig();

        assertFalse(init.initialized.get());
        assertEquals("Invalid Config Response", ConfigLoader.configError.getMessage());
        // Settings read before the failure, such as cache_timeout, are kept even though the config
        // is neither saved nor initialized.
        assertEquals(25, ConfigLoader.cacheTimeout);
        assertNull(init.prefs.getString("HELIUM_CONFIG_IDENTIFIER", null));
    }

    @Test
    public void withoutTheAppSignatureNoPartnerIsRead() throws Exception {
        HeliumSdk.appSignature = null;

        // Parsed directly: without the signature there is no key, so no partner is read, yet
        // start_timeout still is.
        ConfigLoader.parseConfig("{\"start_timeout\": 3, " + partnerMap("{\"chartboost\": {}}") + "}");

        assertEquals("App Signature missing", ConfigLoader.configError.getMessage());
        assertTrue(ConfigLoader.placements.isEmpty());
        assertEquals(3, ConfigLoader.startTimeout);
    }

    @Test
    public void thePlacementsConfigGivesLineItemsAndPreBidsAndIsSaved() throws Exception {
        server.answer("/v3/config/placements/app-1", 200, "{\"company_id\": \"company-1\", \"placements\": [{"
                + "\"helium_placement\": \"inter\", \"type\": \"interstitial\", \"auto_refresh_rate\": 5,"
                + " \"prebid\": [{\"partner_id\": \"chartboost\", \"partner_placement\": \"cb-pre\"}],"
                + " \"batches\": [{\"priority\": 1, \"line_items\": [{\"partner_id\": \"chartboost\","
                + " \"partner_placement\": \"cb-line\", \"line_item_id\": \"line-1\", \"priority\": 2}]}]}]}");

        executor.executor.execute(new TaskExecutor.ExecutorTask(
                new PlacementsConfigRequest(new PlacementResponseListener(placementManager))));
        await(() -> !placementManager.getBids().isEmpty());

        ProxyBid line = placementManager.getBids().get(0);
        // The interstitial line item becomes a bid keyed as AdIdentifier(0, "inter").
        assertEquals(new AdIdentifier(0, "inter"), line.adIdentifier);
        assertEquals("cb-line", line.partnerPlacementName);
        assertEquals("line-1", line.lineItemID);
        assertEquals("company-1", ConfigLoader.pendingConfigId);
        assertEquals("cb-pre", chartboost.preBids.get(0).partnerPlacementName);
        // An auto_refresh_rate of 5 in the config is stored as 10.
        assertEquals(10, (int) AutoRefreshRates.rates.get("inter"));
        assertTrue(placementManager.getPreferences().getString("HELIUM_PLACEMENTS_IDENTIFIER", "").contains("cb-line"));
    }

    @Test
    public void aRefreshedConfigPreBidsOnlyItsOwnPlacementsPastOneOfAnUnsupportedType() throws Exception {
        String prebid = "\"prebid\": [{\"partner_id\": \"chartboost\", \"partner_placement\": ";
        PlacementManager.parseConfig(placementManager, new JSONObject("{\"company_id\": \"company-1\", \"placements\": [{"
                + "\"helium_placement\": \"inter\", \"type\": \"interstitial\", " + prebid + "\"cb-old\"}]}]}"));
        // Clearing the list leaves only the pre-bids that the second config makes.
        chartboost.preBids.clear();

        // The unsupported native placement comes first, and the reward placement after it is still
        // parsed, while "inter", absent now, is not pre-bid again.
        PlacementManager.parseConfig(placementManager, new JSONObject("{\"company_id\": \"company-1\", \"placements\": ["
                + "{\"helium_placement\": \"native\", \"type\": \"native\"}, {\"helium_placement\": \"reward\","
                + " \"type\": \"rewarded\", " + prebid + "\"cb-new\"}]}]}"));

        assertEquals(1, chartboost.preBids.size());
        assertEquals("cb-new", chartboost.preBids.get(0).partnerPlacementName);
    }

    @Test
    public void aFailedPlacementsFetchFallsBackToTheLastSavedConfig() throws Exception {
        SharedPreferences saved = placementManager.getPreferences();
        saved.edit().putString("HELIUM_PLACEMENTS_IDENTIFIER", "{\"company_id\": \"company-1\", \"placements\": [{"
                + "\"helium_placement\": \"reward\", \"type\": \"rewarded\", \"batches\": [{\"priority\": 1,"
                + " \"line_items\": [{\"partner_id\": \"chartboost\", \"partner_placement\": \"cb-line\","
                + " \"line_item_id\": \"line-1\", \"priority\": 1}]}]}]}").commit();
        // A 503 makes the fetch fail, so the placements come from the copy saved above.
        server.answer("/v3/config/placements/app-1", 503, "");

        executor.executor.execute(new TaskExecutor.ExecutorTask(
                new PlacementsConfigRequest(new PlacementResponseListener(placementManager))));
        await(() -> !placementManager.getBids().isEmpty());

        assertEquals(new AdIdentifier(1, "reward"), placementManager.getBids().get(0).adIdentifier);
    }
}
