-- Settings of the analog clock widget: the hand colour's hue and a dark dial, each saved at once
-- for the widget's next update.
local ColorSeekBar = luajava.bindClass("com.velrilio.ui.ColorSeekBar")
local ElasticSwitch = luajava.bindClass("com.velrilio.ui.ElasticSwitch")
local LinearLayout = luajava.bindClass("android.widget.LinearLayout")
local TextView = luajava.bindClass("android.widget.TextView")
local Color = luajava.bindClass("android.graphics.Color")

local prefs = activity:getSharedPreferences("widget_settings", 0)

local layout = LinearLayout.new(activity)
layout:setOrientation(LinearLayout.VERTICAL)
layout:setPadding(32, 32, 32, 32)

local function label(text)
  local view = TextView.new(activity)
  view:setText(text)
  view:setTextSize(18)
  layout:addView(view)
end

label("Hand colour")
local hues = {}
for i = 0, 6 do hues[#hues + 1] = Color:HSVToColor({i * 60, 1, 1}) end
local seekBar = ColorSeekBar.new(activity)
seekBar:setMax(360)
seekBar:setBackgroundColor(hues)
seekBar:setThumbColor(Color.WHITE)
seekBar:setThumbBorderColor(Color.DKGRAY)
seekBar:setThumbEnabled(true)
seekBar:setProgress(prefs:getInt("hue", 0))
seekBar:setOnSeekBarChangeListener(luajava.createProxy("com.velrilio.ui.ColorSeekBar$OnSeekBarChangeListener", {
  onProgressChanged = function(bar, progress, fromUser)
    prefs:edit():putInt("hue", progress):apply()
  end,
}))
layout:addView(seekBar, -1, 96)

label("Dark dial")
local darkSwitch = ElasticSwitch.new(activity)
darkSwitch:setTrackOffColor(Color:parseColor("#E0E0E0"))
darkSwitch:setTrackOnColor(Color:parseColor("#3949AB"))
darkSwitch:setBorderColor(Color:parseColor("#757575"))
darkSwitch:setThumbOffColor(Color:parseColor("#757575"))
darkSwitch:setThumbOnColor(Color.WHITE)
darkSwitch:setChecked(prefs:getBoolean("dark", false))
darkSwitch:setOnCheckedChangeListener(luajava.createProxy("com.velrilio.ui.ElasticSwitch$OnCheckedChangeListener", {
  onCheckedChanged = function(view, checked)
    prefs:edit():putBoolean("dark", checked):apply()
  end,
}))
layout:addView(darkSwitch)

activity:setContentView(layout)
-- A host that opens this screen when placing the widget keeps the widget.
activity:setResult(activity.RESULT_OK, activity:getIntent())
