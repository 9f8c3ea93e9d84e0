-- Settings of the one-word widget: the word, saved at each change for the widget's next update.
local LinearLayout = luajava.bindClass("android.widget.LinearLayout")
local TextView = luajava.bindClass("android.widget.TextView")
local EditText = luajava.bindClass("android.widget.EditText")

local prefs = activity:getSharedPreferences("widget_settings", 0)

local layout = LinearLayout.new(activity)
layout:setOrientation(LinearLayout.VERTICAL)
layout:setPadding(32, 32, 32, 32)

local label = TextView.new(activity)
label:setText("Word")
label:setTextSize(18)
layout:addView(label)

local wordEdit = EditText.new(activity)
wordEdit:setText(prefs:getString("word", ""))
wordEdit:addTextChangedListener(luajava.createProxy("android.text.TextWatcher", {
  afterTextChanged = function(text)
    prefs:edit():putString("word", text:toString()):apply()
  end,
}))
layout:addView(wordEdit)

activity:setContentView(layout)
-- A host that opens this screen when placing the widget keeps the widget.
activity:setResult(activity.RESULT_OK, activity:getIntent())
