/*
 * Deletes Mixpanel people profiles that have not been seen within a lookback period and define no
 * email property. cleanupStaleUsers first gathers the matching distinct ids by paging through the
 * engage endpoint with signed GET requests made through the Jersey client. It then sends one
 * delete message per id in a single batch through MixpanelAPI. Paging state (page number, reported
 * total, session id) travels through the recursive calls and the shared params map, which each
 * page changes before the next request. Remote failures surface as ServiceUnavailableException.
 */
package com.braredor.herald.application.metrics;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.exception.ServiceUnavailableException;
import com.braredor.mixpanel.MixpanelConfiguration;
import com.braredor.transform.Clock;
import com.mixpanel.mixpanelapi.ClientDelivery;
import com.mixpanel.mixpanelapi.MessageBuilder;
import com.mixpanel.mixpanelapi.MixpanelAPI;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.ws.rs.core.MediaType;

import org.eclipse.jetty.util.security.Credential;
import org.joda.time.DateTime;
import org.joda.time.Months;
import org.joda.time.Period;
import org.joda.time.Seconds;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class MixpanelService
{
    private static final Logger logger = LoggerFactory.getLogger(MixpanelService.class);

    @Inject
    MixpanelConfiguration configuration;

    @Inject
    Client client;

    @Inject
    private Clock clock;

    private static final String ENGAGE_PATH = "engage";
    /**
     * Lookback used by the no-argument cleanupStaleUsers: one month back from now.
     */
    private static final Period DEFAULT_LOOKBACK = new Period(Months.ONE);
    /**
     * Cap on engage pages fetched per cleanup, so paging stops after 20 requests even if the
     * collected count never reaches the reported total.
     */
    private static final int MAX_PAGES = 20;

    public void cleanupStaleUsers() throws ServiceUnavailableException
    {
        cleanupStaleUsers(DEFAULT_LOOKBACK);
    }

    public void cleanupStaleUsers(final Period lookback) throws ServiceUnavailableException
    {
        // Only the months field of the Period is checked, so a Period built from days or weeks
        // alone has zero months and passes.
        if (lookback.getMonths() < 0)
        {
            throw new IllegalArgumentException("Period must be greater than or equal to 0 months");
        }

        logger.info(String.format("Preparing to delete stale users (%s month{} back)", lookback.getMonths()),
                    lookback.getMonths() != 1 ? "s" : "");

        String accessToken = configuration.getAccessToken();
        // Every delete message is built with the access token and goes into one delivery, so the
        // whole set is sent by a single deliver call.
        MessageBuilder messages = new MessageBuilder(accessToken);
        ClientDelivery delivery = new ClientDelivery();

        Set<String> staleUserIds = getStaleUserIds(lookback);

        for (String userId : staleUserIds)
        {
            JSONObject event = messages.delete(userId);
            delivery.addMessage(event);
        }

        MixpanelAPI mixpanel = new MixpanelAPI(configuration.getEventsEndpoint(), configuration.getPeopleEndpoint());
        try
        {
            // An IOException here is logged and rethrown as ServiceUnavailableException, so
            // callers see one exception type for remote failures.
            mixpanel.deliver(delivery);
        }
        catch (IOException e)
        {
            logger.error("Unable to cleanup stale mixpanel users", e);
            throw new ServiceUnavailableException("Mixpanel", "Unable to cleanup stale mixpanel users");
        }

        int count = staleUserIds.size();
        logger.info(String.format("Deleted %s stale user{}", count), count != 1 ? "s" : "");
    }

    private Set<String> getStaleUserIds(final Period lookback) throws ServiceUnavailableException
    {
        Set<String> staleUserIds = new HashSet<>();

        String mixpanelApiAddress = configuration.getApiAddress();
        String mixpanelApiVersion = configuration.getApiVersion();
        String apiKey = configuration.getApiKey();
        String apiSecret = configuration.getApiSecret();

        DateTime now = clock.now();
        // The signed request expires ten minutes after now, sent as epoch seconds in the expire
        // parameter.
        DateTime expiryDate = now.plusMinutes(10);

        Long utcSeconds = expiryDate.getMillis() / 1000;
        String expire = utcSeconds.toString();

        Long seconds = now.getMillis() / 1000;
        // Length of the lookback in seconds, measured back from now so month length follows the
        // calendar; e.g. when the month before now spans 30 days, 30 × 86400 = 2592000.
        Long secondsBack = Long.valueOf(Seconds.secondsBetween(now.minus(lookback), now).getSeconds());

        // Selects profiles whose $last_seen is earlier than now minus secondsBack and that define
        // none of the three email property spellings.
        String where = "(datetime(%d - %d) > properties[\"$last_seen\"] and not defined " +
                       "(properties[\"$email\"]) and not defined (properties[\"Email\"]) and not defined " +
                       "(properties[\"email\"]))";
        where = String.format(where, seconds, secondsBack);

        Map<String, String> params = new HashMap<>();
        params.put("api_key", apiKey);
        params.put("expire", expire);
        params.put("sort_key", "properties[\"$last_seen\"]");
        params.put("sort_order", "ascending");
        params.put("where", where);

        // Paging starts at page 0 with total -1; an empty set has size 0, so the size check cannot
        // end the first call.
        return getStaleUserIds(mixpanelApiAddress, mixpanelApiVersion, apiSecret, 0, -1, params, staleUserIds);
    }

    /**
     * Fetches one engage page, adds its distinct ids to userIds, then recurses with the next page
     * number and returns that same set. It stops when userIds holds as many ids as the total
     * reported by page 0, or once MAX_PAGES pages have been requested. For example, if page 0
     * reports a total of 0 and returns no ids, the next call returns at once with an empty set.
     */
    private Set<String> getStaleUserIds(final String mixpanelApiAddress,
                                        final String mixpanelApiVersion,
                                        final String apiSecret,
                                        int page,
                                        int total,
                                        final Map<String, String> params,
                                        final Set<String> userIds)
            throws ServiceUnavailableException
    {
        if (userIds.size() == total || page >= MAX_PAGES)
        {
            // recursion base case
            return userIds;
        }

        WebResource webResource = client.resource(mixpanelApiAddress).path(mixpanelApiVersion).path(ENGAGE_PATH);

        StringBuilder signature = new StringBuilder();

        // reason for TreeSet: signature string must be in the same sort sequence as query params
        Set<String> sortedKeys = new TreeSet<>(params.keySet());

        // The signature is every key=value pair in sorted key order, joined with no separator,
        // followed by the API secret; for params {b=2, a=1} and secret s the signed text is
        // a=1b=2s.
        for (String key : sortedKeys)
        {
            String val = params.get(key);
            signature = signature.append(key).append("=").append(val);
            webResource = webResource.queryParam(key, val);
        }
        // Jetty's MD5 digest prefixes its hex with "MD5:", which is stripped below so only the hex
        // goes out as sig. sig is added after hashing, so it is not part of the signed text.
        String sig = Credential.MD5.digest(signature.append(apiSecret).toString());

        if (sig.startsWith("MD5:"))
        {
            sig = sig.substring(4);
        }

        webResource = webResource.queryParam("sig", sig);

        ClientResponse response = webResource.accept(MediaType.APPLICATION_JSON_TYPE).get(ClientResponse.class);
        // Any status other than 200 closes the response and aborts the whole lookup, and the ids
        // collected so far are dropped with it.
        if (response.getStatus() != 200)
        {
            response.close();
            throw new ServiceUnavailableException(
                    "Mixpanel",
                    "Failed : HTTP error code : " +
                    response.getStatus());
        }

        MixpanelEngageResponse userData = response.getEntity(MixpanelEngageResponse.class);

        ArrayList<MixpanelEngageResponse.Result> results = userData.getResults();
        for (MixpanelEngageResponse.Result result : results)
        {
            userIds.add(result.getDistinctId());
        }


        // Only page 0's total is kept; later pages pass the stored value along.
        total = page == 0 ? userData.getTotal() : total;
        page++;

        // session_id and page are written into the shared params map, so the next call signs and
        // sends them together with the original filters.
        params.put("session_id", userData.getSessionId());
        params.put("page", String.valueOf(page));


        return getStaleUserIds(mixpanelApiAddress, mixpanelApiVersion, apiSecret, page, total, params, userIds);
    }
}
