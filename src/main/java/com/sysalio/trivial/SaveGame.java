package com.sysalio.trivial;

import android.app.Activity;

import com.sysalio.comun.config.Config;
import com.sysalio.lib.helpers.Logs;
import com.sysalio.lib.helpers.Shared;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-level results stored as JSON in shared data. Each entry maps "locale-topic-level" to
 * "points#percent", e.g. "120#75".
 */
public class SaveGame
{

    private final String POINTS = "points";
    private final String SERIAL_VERSION = "1.1";

    private Map<String, String> mLevelPoints = new HashMap<String, String>();

    private String SHARED_DATA = "SaveGame";

    private String SEPARADOR = "#";

    private Activity activity;

    public SaveGame(Activity activity)
    {
        this.activity = activity;
        loadFromJson(Shared.getData(activity, SHARED_DATA, ""));
    }

    public void save()
    {
        Shared.saveData(activity, SHARED_DATA, this.toString());
    }

    /**
     * Returns true iff this player has zero levels completed.
     */
    public boolean isZero()
    {
        return mLevelPoints.keySet().size() == 0;
    }

    /**
     * Restores this SaveGame object from a JSON string. A JSON string is what is returned by {@link #toString}, so this allows for passing save games around and
     * recovering them in their object form via this mechanism.
     */
    public void loadFromJson(String json)
    {
        // Cleared first so any early return or syntax error leaves an empty save.
        zero(); // clear out this object
        if (json == null || json.trim().equals(""))
        {
            return; // nothing else to do (returning empty SaveGame)
        }

        try
        {
            JSONObject obj = new JSONObject(json);
            String format = obj.getString("version");
            // Any other version throws a RuntimeException, which is not caught here.
            if (!format.equals(SERIAL_VERSION))
            {
                throw new RuntimeException("Unexpected loot format " + format);
            }

            JSONObject levels = obj.getJSONObject(POINTS);
            Iterator<?> iter = levels.keys();
            while (iter.hasNext())
            {
                String levelName = (String) iter.next();
                mLevelPoints.put(levelName, levels.getString(levelName));
                Logs.error("level information !!!!!! " + levelName + " " + levels.getString(levelName));
            }
        }
        catch (JSONException ex)
        {
            Logs.error("Save data has a syntax error: ", ex);
            // simply clear out the mLevelPoints object (ready to start from scratch)
            mLevelPoints.clear();
        }
        catch (NumberFormatException ex)
        {
            ex.printStackTrace();
            throw new RuntimeException("Save data has an invalid number in it: " + json, ex);
        }
    }

    /**
     * Converts this SaveGame object to a JSON string.
     */
    @Override
    public String toString()
    {
        try
        {
            JSONObject levelsPoints = new JSONObject();
            for (String levelName : mLevelPoints.keySet())
            {
                levelsPoints.put(levelName, mLevelPoints.get(levelName));
            }
            JSONObject obj = new JSONObject();
            obj.put("version", SERIAL_VERSION);
            obj.put(POINTS, levelsPoints);
            return obj.toString();
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
            throw new RuntimeException("Error converting save data to JSON.", ex);
        }
    }

    /**
     * Returns the union of this player and another. The union will contain the best value of all the levels between both players.
     *
     * @param other The other player.
     * @return The union of this and the other. This value is new and owned by the caller.
     */
    public SaveGame unionWith(SaveGame other)
    {
        // Compares points only; when the other player scored more, its whole "points#percent"
        // string is copied.
        SaveGame result = clone();
        for (String levelName : other.mLevelPoints.keySet())
        {
            int existingPoints = result.getLevelPoints(levelName);
            int newPoints = other.getLevelPoints(levelName);
            if (newPoints > existingPoints)
            {
                // better score -- use it
                result.setLevelInformation(levelName, other.getLevelInformation(levelName));
            }
        }
        return result;
    }

    /**
     * Returns a new SaveGame object configured identically to this one.
     */
    @Override
    public SaveGame clone()
    {
        SaveGame result = new SaveGame(activity);
        result.zero();
        for (String levelName : mLevelPoints.keySet())
        {
            result.setLevelInformation(levelName, getLevelInformation(levelName));
        }
        return result;
    }

    /**
     * Zeros out this SaveGame object (removes scores for all levels).
     */
    public void zero()
    {
        mLevelPoints.clear();
    }

    /**
     * Returns information about a specific level.
     *
     * @param levelName Level whose information to retrieve.
     * @return Level information.
     */
    public String getLevelInformation(String levelName)
    {
        return mLevelPoints.get(levelName) == null ? "" : mLevelPoints.get(levelName);
    }

    public int getLevelPoints(String levelName)
    {
        String[] info = getLevelInformation(levelName).split(SEPARADOR);

        // An unknown level gives "", which splits into one element, so -1. "120#75" gives 120.
        return info.length <= 1 ? -1 : Integer.valueOf(info[0]);

    }

    public int getLevelPoints(int tema, int level)
    {
        return getLevelPoints(getLevelName(tema, level));
    }

    public int getLevelTantxCent(String levelName)
    {
        String[] info = getLevelInformation(levelName).split(SEPARADOR);

        return info.length <= 1 ? -1 : Integer.valueOf(info[1]);
    }

    public int getLevelTantxCent(int tema, int level)
    {
        return getLevelTantxCent(getLevelName(tema, level));
    }

    public int getAllPoints()
    {

        int allPoints = 0;

        for (String levelName : mLevelPoints.keySet())
        {
            allPoints += getLevelPoints(levelName);
        }
        return allPoints;
    }

    /**
     * Sets information for a level.
     *
     * @param levelName   Level whose information will be set.
     * @param information information to set.
     */
    public void setLevelInformation(String levelName, String information)
    {
        mLevelPoints.put(levelName, information);
    }

    public void setLevelInformation(int tema, int level, int points, int tantxCent)
    {
        setLevelInformation(getLevelName(tema, level), points, tantxCent);
    }

    private String getLevelName(int tema, int level)
    {
        return Config.getLocale() + "-" + tema + "-" + level;
    }

    public void setLevelInformation(String levelName, int points, int tantxCent)
    {
        Logs.warn("setLevelInformation " + levelName + " " + points + SEPARADOR + tantxCent);
        // Keeps the best percentage; an equal one overwrites the points. An unknown level reads
        // -1, so any percentage of 0 or more is stored.
        if (tantxCent >= getLevelTantxCent(levelName))
        {
            setLevelInformation(levelName, points + SEPARADOR + tantxCent);
        }
    }

    public int getNumNivellsPassatsPerTantXCent(int tema, int tantXCent)
    {
        int conta = 0;
        for (String levelName : mLevelPoints.keySet())
        {
            Logs.warn(levelName + " tema " + tema + " " + getLevelTantxCent(levelName));
            // The trailing "-" stops topic 1 from matching keys of topic 12. Only levels of the
            // current locale count.
            if (levelName.startsWith(Config.getLocale() + "-" + tema + "-"))
            {
                if (getLevelTantxCent(levelName) >= tantXCent)
                {
                    conta++;
                }
            }
        }
        return conta;
    }

    public boolean isLevelOpen(int tema, int level)
    {
        // Level 1 is always open; level n needs at least 50 percent on level n-1 in the current
        // locale.
        return (level == 1 || getLevelTantxCent(tema, level - 1) >= 50);
    }

}
