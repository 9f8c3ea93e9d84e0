-- The error page: the text of the error that stopped a screen's script, selectable.
local TextView = luajava.bindClass("android.widget.TextView")
local ScrollView = luajava.bindClass("android.widget.ScrollView")

local text = TextView.new(activity)
text:setText(activity:getIntent():getStringExtra("error"))
text:setTextIsSelectable(true)
text:setTextSize(16)
text:setPadding(32, 32, 32, 32)

local scroll = ScrollView.new(activity)
scroll:addView(text)
activity:setContentView(scroll)
