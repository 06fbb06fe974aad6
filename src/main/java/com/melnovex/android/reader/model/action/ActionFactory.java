/*
 * Turns one action JSON object into the matching Action subclass, selected by its "type" string.
 * Only the mail and URL actions receive the external page URL; every other action gets just the
 * JSON and the page id. Any type without a case here ends in FeatureNotSupportedException.
 */
package com.melnovex.android.reader.model.action;

import com.melnovex.android.reader.model.FeatureNotSupportedException;
import com.melnovex.android.reader.model.enums.ActionType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionFactory {
    public static Action buildActionFromJson(JSONObject jsonAction, String pageUuid, String externalPageUrl) throws JSONException, FeatureNotSupportedException {
        // getString throws JSONException when "type" is missing, before any action is built.
        final ActionType actionType = ActionType.fromString(jsonAction.getString("type"));

        switch(actionType) {
            case ANIMATE:
                return new ActionAnimate(jsonAction, pageUuid);

            case GOTO_PAGE:
                return new ActionGoToPage(jsonAction, pageUuid);

            case HIDE:
                return new ActionHide(jsonAction, pageUuid);

            case LOAD:
                return new ActionLoad(jsonAction, pageUuid);

            case OPEN_MAIL:
                return new ActionOpenMail(jsonAction, externalPageUrl, pageUuid);

            case OPEN_URL:
                return new ActionOpenUrl(jsonAction, externalPageUrl, pageUuid);

            case PLAY:
                return new ActionPlay(jsonAction, pageUuid);

            case SHOW:
                return new ActionShow(jsonAction, pageUuid);

            case CUSTOM_EVENT:
                return new ActionCustomEvent(jsonAction, pageUuid);

            case SCROLL_TO:
                return new ScrollToAction(jsonAction, pageUuid);

            // Reached by any ActionType value that has no case above.
            default:
                throw new FeatureNotSupportedException("Action Type not supported: " + actionType);
        }
    }
}
