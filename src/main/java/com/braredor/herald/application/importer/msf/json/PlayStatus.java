/*
 * Binds the current play situation of a baseball game: who is batting and pitching, which runners
 * are on base, who fills each fielding position, and the ball, strike and out counts. Jackson
 * creates it empty and fills it through the setters. Several fields use all-lowercase Java names
 * while the JSON uses camel case, so the annotations supply each JSON key.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PlayStatus
{
    /**
     * Not annotated; bound through getBatter and setBatter under the key batter.
     */
    private Batter batter;

    /**
     * Runners are plain strings, unlike the fielders, which bind to their own types; each is null
     * when the key is absent or null.
     */
    @JsonProperty(value="firstBaseRunner")
    private String firstbaserunner;
    
    @JsonProperty(value="secondBaseRunner")
    private String secondbaserunner;
    
    @JsonProperty(value="thirdBaseRunner")
    private String thirdbaserunner;
    
    /**
     * Pitcher and catcher have no annotation and bind under their field and accessor names,
     * pitcher and catcher.
     */
    private Pitcher pitcher;
    
    private Catcher catcher;
    
    /**
     * The annotation ties the camel-case key to this field, and Jackson groups it with
     * getFirstbaseman and setFirstbaseman as one property, so the accessors do not add a separate
     * lowercase key.
     */
    @JsonProperty(value="firstBaseman")
    private FirstBaseman firstbaseman;
    
    @JsonProperty(value="secondBaseman")
    private SecondBaseman secondbaseman;
    
    @JsonProperty(value="thirdBaseman")
    private ThirdBaseman thirdbaseman;
    
    /**
     * The key is shortStop with a capital S, matching the ShortStop type rather than the field or
     * accessor spelling.
     */
    @JsonProperty(value="shortStop")
    private ShortStop shortstop;
    
    @JsonProperty(value="leftFielder")
    private LeftFielder leftfielder;
    
    @JsonProperty(value="centerFielder")
    private CenterFielder centerfielder;
    
    @JsonProperty(value="rightFielder")
    private RightFielder rightfielder;

    /**
     * Unlike the three named outfield positions, this one is a plain string.
     */
    @JsonProperty(value="outFielder")
    private String outfielder;

    /**
     * All three counts are primitives, so any missing count reads as 0, the same as a real count
     * of zero.
     */
    @JsonProperty(value="ballCount")
    private int ballcount;
    
    @JsonProperty(value="strikeCount")
    private int strikecount;
    
    @JsonProperty(value="outCount")
    private int outcount;
    
    
    /**
     * Jackson uses this no-argument constructor to create the object before it calls the setters.
     */
    public PlayStatus()
    {
     
    }

    public void setBatter(Batter batter)
    {
        this.batter = batter;
    }

    public Batter getBatter()
    {
        return batter;
    }

    public void setFirstbaserunner(String firstbaserunner)
    {
        this.firstbaserunner = firstbaserunner;
    }

    public String getFirstbaserunner()
    {
        return firstbaserunner;
    }

    public void setSecondbaserunner(String secondbaserunner)
    {
        this.secondbaserunner = secondbaserunner;
    }

    public String getSecondbaserunner()
    {
        return secondbaserunner;
    }

    public void setThirdbaserunner(String thirdbaserunner)
    {
        this.thirdbaserunner = thirdbaserunner;
    }

    public String getThirdbaserunner()
    {
        return thirdbaserunner;
    }

    public void setPitcher(Pitcher pitcher)
    {
        this.pitcher = pitcher;
    }

    public Pitcher getPitcher()
    {
        return pitcher;
    }

    public void setCatcher(Catcher catcher)
    {
        this.catcher = catcher;
    }

    public Catcher getCatcher()
    {
        return catcher;
    }

    public void setFirstbaseman(FirstBaseman firstbaseman)
    {
        this.firstbaseman = firstbaseman;
    }

    public FirstBaseman getFirstbaseman()
    {
        return firstbaseman;
    }

    public void setSecondbaseman(SecondBaseman secondbaseman)
    {
        this.secondbaseman = secondbaseman;
    }

    public SecondBaseman getSecondbaseman()
    {
        return secondbaseman;
    }

    public void setThirdbaseman(ThirdBaseman thirdbaseman)
    {
        this.thirdbaseman = thirdbaseman;
    }

    public ThirdBaseman getThirdbaseman()
    {
        return thirdbaseman;
    }

    public void setShortstop(ShortStop shortstop)
    {
        this.shortstop = shortstop;
    }

    public ShortStop getShortstop()
    {
        return shortstop;
    }

    public void setLeftfielder(LeftFielder leftfielder)
    {
        this.leftfielder = leftfielder;
    }

    public LeftFielder getLeftfielder()
    {
        return leftfielder;
    }

    public void setCenterfielder(CenterFielder centerfielder)
    {
        this.centerfielder = centerfielder;
    }

    public CenterFielder getCenterfielder()
    {
        return centerfielder;
    }

    public void setRightfielder(RightFielder rightfielder)
    {
        this.rightfielder = rightfielder;
    }

    public RightFielder getRightfielder()
    {
        return rightfielder;
    }

    public void setOutfielder(String outfielder)
    {
        this.outfielder = outfielder;
    }

    public String getOutfielder()
    {
        return outfielder;
    }

    public void setBallcount(int ballcount)
    {
        this.ballcount = ballcount;
    }

    public int getBallcount()
    {
        return ballcount;
    }

    public void setStrikecount(int strikecount)
    {
        this.strikecount = strikecount;
    }

    public int getStrikecount()
    {
        return strikecount;
    }

    public void setOutcount(int outcount)
    {
        this.outcount = outcount;
    }

    public int getOutcount()
    {
        return outcount;
    }
}
